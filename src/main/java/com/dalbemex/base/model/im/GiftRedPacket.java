package com.dalbemex.base.model.im;

/**
 * A red packet given as a gift.
 */
public class GiftRedPacket {
}
