package com.dalbemex.base.model;

/**
 * The person a family gift push names (the receiver of the gift of 100).
 */
public class PersonVo {
}
