package com.dalbemex.base.model.im;

/**
 * A piece of audio of a family show push.
 */
public class FamilyShowMusic {
}
