package net.zenvotro.component.protocol.datamodle;

/**
 * A counter (sales point) a BA works at: its id and name, as the BA info's "counters" list
 * carries them.
 */
public class Counters {

	private String counterID;
	private String counterName;

	/**
	 * There are no setters, so id and name are fixed here; null is kept as given.
	 */
	public Counters(String counterID, String counterName) {
		this.counterID = counterID;
		this.counterName = counterName;
	}

	public String getCounterID() {
		return counterID;
	}

	public String getCounterName() {
		return counterName;
	}
}
