package com.dalbemex.base.model.im;

/**
 * A cake given as a gift.
 */
public class GiftCake {
}
