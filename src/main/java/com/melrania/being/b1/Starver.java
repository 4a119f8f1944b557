package com.melrania.being.b1;

/**
 * Starver monitors the being's satiety.
 * While energy is above {@code E_min * M} it requests no change.
 * When energy drops below that level it switches to {@link Eater} if the
 * current point has enough energy, otherwise it delegates the decision to
 * a {@link FoodLooker}.
 */
public class Starver extends AbstractTurnProcessor {
	static final float E_min0_def = 0.25f, E_min2_def = 0.6f;
	/** starvation threshold, as a fraction of the being's mass */
	float E_min;
	float E_min0;
	float E_min2;
	/** whether E_min is recomputed from the parent on setParent */
	private boolean e_min_def;
	private FoodLooker cache;

	/**
	 * Creates starver with parent being and values of energy critical levels
	 * @param parent owning being
	 * @param e_min0 lower level passed to the food looker
	 * @param e_min starvation threshold
	 * @param e_min2 upper level passed to the food looker
	 */
	public Starver(Base parent, float e_min0, float e_min, float e_min2) {
		super(parent);
		E_min0 = e_min0;
		E_min = e_min;
		E_min2 = e_min2;
		e_min_def = false;
	}
	/**
	 * Creates starver with default values of energy critical levels
	 * @param parent owning being
	 */
	public Starver(Base parent) {
		// The default threshold is computed here, before the flag is set, because this() must come
		// first; energyToReach must be static to be called at this point.
		this(parent, E_min0_def, energyToReach(parent, 10), E_min2_def);
		// Set only for the default constructor, so setParent recomputes E_min for the new parent.
		e_min_def = true;
	}

	@Override
	public void setParent(Base p) {
		super.setParent(p);
		if(e_min_def)
			E_min = energyToReach(parent, 10);
	}

	protected void setEMin(float val) {
		E_min = val;
	}

	@Override
	protected TurnProcessor checkChange() {
		if(isStarvating()) {
			if(isGoodPlace(getPointEnergy(getMyPointInfo()))) {
				// Dropping the looker means a later starvation starts a fresh FoodLooker.
				cache = null;
				return new Eater(this, 0.8f);
			}
			// The looker is kept across starving turns so its state carries over; it is dropped
			// once it returns a processor or the being is no longer starving.
			if(cache == null)
				cache = new FoodLooker(this, E_min0, E_min2);
			TurnProcessor rc = cache.checkChange(currentInterface);
			if(rc != null)
				cache = null;
			return rc;
		} else {
			cache = null;
			return null;
		}
	}

	private boolean isStarvating() {
		// The threshold scales with mass: E_min 0.25 and M 40 mean starving below 10.
		if(getEnergy() < E_min * parent.M)
			return true;
		else
			return false;
	}

	private boolean isGoodPlace(float avail) {
		// The point must hold more than 10% of the mass: M 50 needs above 5.
		if(avail > 0.1 * parent.M)
			return true;
		else
			return false;
	}

}
