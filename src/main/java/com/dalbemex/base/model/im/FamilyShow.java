package com.dalbemex.base.model.im;

/**
 * The text part of a family show push.
 */
public class FamilyShow {
}
