package com.dalbemex.tyhealthapp.contact;

import com.dalbemex.tyhealthapp.util.HorzontalItemDecoration;

/**
 * Spacing of RecyclerView items: neighbours end up {@code space} pixels apart in both directions,
 * with half of it along the outer edges.
 */
public class SpaceItemDecoration extends HorzontalItemDecoration {

    public SpaceItemDecoration(int space) {
        super(space / 2, space / 2);
    }
}
