package com.dalbemex.base.model;

/**
 * The person record inside an activity or a vote answer.
 */
public class PersonInfoData {
}
