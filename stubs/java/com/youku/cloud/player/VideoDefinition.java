/*
 * Stands in for the Youku cloud player SDK's VideoDefinition (com.youku.cloud.player). Plain
 * stand-in: the picture quality asked for.
 */
package com.youku.cloud.player;

public enum VideoDefinition {
    VIDEO_STANDARD, VIDEO_HD
}
