/*
 * Creates SimpleAction nodes for the pool, passing 25 to MyPool.
 */
package com.rendalor.taptaprunner;

public class SimpleActionPool extends MyPool<SimpleAction> {

    public SimpleActionPool() {
        super(25);
    }

    @Override
    public SimpleAction newObject() {

        return new SimpleAction();

    }

}
