package com.dalbemex.base.model.community;

/**
 * The content of the answer to an enrolment query.
 */
public class EnrollDetailContent {
}
