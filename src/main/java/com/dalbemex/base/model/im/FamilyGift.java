package com.dalbemex.base.model.im;

/**
 * A gift sent in a family (familyGiftType 2 of a gift push).
 */
public class FamilyGift {
}
