package com.dalbemex.base.model.community;

/**
 * The content of the answer to a group news query.
 */
public class GroupNewsContent {
}
