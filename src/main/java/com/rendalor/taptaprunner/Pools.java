/*
 * Holds the game's shared pools as static fields and gathers them into myPools by reflection, so
 * Reset clears all of them and toPeaksString reports each peak without a hand-kept list.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.utils.Array;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class Pools {
    public final static ParticlePool particles = new ParticlePool();
    public final static TileAvatarsPool tileAvatars = new TileAvatarsPool();
    public final static FacebookPlayerAvatarPool playerAvatar = new FacebookPlayerAvatarPool();
    public final static MazeTilePool mazeTilePool = new MazeTilePool();
    public final static SimpleActionPool simpleActionPool = new SimpleActionPool();
    public final static NodePoolBase<Node> nodePool = new NodePoolBase(50, Node.class);
    public static NodePoolBase<SpriteNode> spriteNodePool = new NodePoolBase(30, SpriteNode.class);

    public final static Array<PoolFree> myPools = new Array<PoolFree>();
    static {
        //Here we add all pools we want to Reset and use statistics.
        Field[] declaredFields = Pools.class.getDeclaredFields();
        // Static initializers run in textual order, so every pool field is already assigned here;
        // a field whose value fails the PoolFree cast, such as myPools itself, throws and is
        // skipped.
        for (Field field : declaredFields) {
            if (Modifier.isStatic(field.getModifiers())) {
                try {
                    myPools.add((PoolFree) field.get(null));
                } catch (Exception e) {
                }
            }
        }
    }

    public static void Reset() {
        for (int i = 0; i < myPools.size; i++) {
            myPools.get(i).clear();
        }
    }

    /**
     * Peaks joined by ';', so three pools with peaks 3, 0 and 12 give 3;0;12; and the order
     * follows getDeclaredFields, which the JDK does not promise to keep in declaration order.
     */
    public static String toPeaksString() {
        StringBuilder peakAsStr = new StringBuilder();
        for (int i = 0; i < myPools.size; i++) {
            peakAsStr.append(myPools.get(i).getPeak());
            peakAsStr.append(';');
        }
        return peakAsStr.toString();
    }

}
