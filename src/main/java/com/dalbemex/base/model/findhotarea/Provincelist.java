package com.dalbemex.base.model.findhotarea;

/**
 * One province entry of the hot-area answer. Nothing reads its fields yet, so it holds none.
 */
public class Provincelist {
}
