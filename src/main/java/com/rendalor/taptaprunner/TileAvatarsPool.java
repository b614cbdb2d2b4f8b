/*
 * Pool that builds a new TileAvatars whenever MyPool, constructed with 16, needs one.
 */
package com.rendalor.taptaprunner;

public class TileAvatarsPool extends MyPool<TileAvatars> {

    public TileAvatarsPool() {
        super(16);
    }

    @Override
    public TileAvatars newObject() {
        return new TileAvatars();
    }
}
