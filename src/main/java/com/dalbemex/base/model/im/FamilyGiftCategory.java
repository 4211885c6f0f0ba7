package com.dalbemex.base.model.im;

/**
 * The category of an order payment, a withdrawal or a gift of several items in a gift push.
 */
public class FamilyGiftCategory {
}
