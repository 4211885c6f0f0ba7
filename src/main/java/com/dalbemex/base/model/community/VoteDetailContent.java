package com.dalbemex.base.model.community;

/**
 * The content of the answer to a vote detail query.
 */
public class VoteDetailContent {
}
