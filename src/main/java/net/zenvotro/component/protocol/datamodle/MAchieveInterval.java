/*
 * A plain holder for one interval record: a scale id, max and min bounds for a slimming factor and
 * a health factor, and a scale value. All of these are kept as strings, with no parsing or
 * validation.
 */
package net.zenvotro.component.protocol.datamodle;

public class MAchieveInterval {

	/**
	 * Fields are public as well as having accessors, so callers may change them directly, and
	 * nothing checks that a min stays at or below its max.
	 */
	public String scale_id;
	public String slimming_factor_max;
	public String slimming_factor_min;
	public String health_factor_max;
	public String health_factor_min;
	public String scale_value;
	
	public MAchieveInterval() {}

	/**
	 * Argument order puts each max before its min; swapping them still compiles because every
	 * parameter is a String.
	 */
	public MAchieveInterval(String scale_id, String slimming_factor_max,
			String slimming_factor_min, String health_factor_max,
			String health_factor_min, String scale_value) {
		super();
		this.scale_id = scale_id;
		this.slimming_factor_max = slimming_factor_max;
		this.slimming_factor_min = slimming_factor_min;
		this.health_factor_max = health_factor_max;
		this.health_factor_min = health_factor_min;
		this.scale_value = scale_value;
	}

	public String getScale_id() {
		return scale_id;
	}

	public void setScale_id(String scale_id) {
		this.scale_id = scale_id;
	}

	public String getSlimming_factor_max() {
		return slimming_factor_max;
	}

	public void setSlimming_factor_max(String slimming_factor_max) {
		this.slimming_factor_max = slimming_factor_max;
	}

	public String getSlimming_factor_min() {
		return slimming_factor_min;
	}

	public void setSlimming_factor_min(String slimming_factor_min) {
		this.slimming_factor_min = slimming_factor_min;
	}

	public String getHealth_factor_max() {
		return health_factor_max;
	}

	public void setHealth_factor_max(String health_factor_max) {
		this.health_factor_max = health_factor_max;
	}

	public String getHealth_factor_min() {
		return health_factor_min;
	}

	public void setHealth_factor_min(String health_factor_min) {
		this.health_factor_min = health_factor_min;
	}

	public String getScale_value() {
		return scale_value;
	}

	public void setScale_value(String scale_value) {
		this.scale_value = scale_value;
	}
}
