package com.dalbemex.base.model;

/**
 * The content of the answer to creating a family circle.
 */
public class CreateCircleContent {
}
