/*
 * Pool that builds each SimpleParticle with new, passing 16 to the base pool.
 */
package com.rendalor.taptaprunner;

public class ParticlePool extends MyPool<SimpleParticle> {

	public ParticlePool() {
		super(16);
	}

	@Override
	public SimpleParticle newObject() {
		return new SimpleParticle();
	}

}
