/*
 * Holds fixed minimum and maximum weight and height values for boys and for girls at one month
 * index from 0 to 12. The constructor picks all eight values from a hard-coded table, and the
 * getters only read them back. No setters exist, so an instance never changes after it is built
 * and can be shared freely once made.
 */
package net.zenvotro.wincrm.frame.calendar.model;

public class StandardInfo {
	/**
	 * The month as passed to the constructor, kept even when it falls outside the table.
	 */
	private int mMonth;
	/**
	 * The eight range fields stay at the float default 0.0f unless the constructor's switch
	 * matches the month.
	 */
	private float mBoyMaxWeight;
	private float mBoyMinWeight;
	private float mGirlMaxWeight;
	private float mGirlMinWeight;
	private float mBoyMaxHeight;
	private float mBoyMinHeight;
	private float mGirlMaxHeight;
	private float mGirlMinHeight;

	/**
	 * Only months 0 through 12 have a case, and each case sets all eight fields. Any other value,
	 * negative or above 12, matches no case, so every getter except getMonth returns 0.0f. For
	 * example, new StandardInfo(13) gives getBoysMaxWeight() == 0.0f but getMonth() == 13. In
	 * every filled case each minimum is below its maximum, for example month 0 gives a boy weight
	 * range of 2.93 to 3.73.
	 */
	public StandardInfo(int month) {
		mMonth = month;
		// There is no default branch, so an unknown month falls through silently rather than
		// failing; callers wanting a real range must keep the month within 0..12.
		switch (month) {
			case 0: {
				mBoyMaxWeight = 3.73f;
				mBoyMinWeight = 2.93f;
				mGirlMaxWeight = 3.63f;
				mGirlMinWeight = 2.82f;

				mBoyMaxHeight = 52.2f;
				mBoyMinHeight = 48.6f;
				mGirlMaxHeight = 51.4f;
				mGirlMinHeight = 48.0f;
				break;
			}
			case 1: {
				mBoyMaxWeight = 5.07f;
				mBoyMinWeight = 3.99f;
				mGirlMaxWeight = 4.74f;
				mGirlMinWeight = 3.74f;

				mBoyMaxHeight = 56.9f;
				mBoyMinHeight = 52.7f;
				mGirlMaxHeight = 55.7f;
				mGirlMinHeight = 51.7f;
				break;
			}
			case 2: {
				mBoyMaxWeight = 6.38f;
				mBoyMinWeight = 5.05f;
				mGirlMaxWeight = 5.86f;
				mGirlMinWeight = 4.65f;

				mBoyMaxHeight = 61.0f;
				mBoyMinHeight = 56.5f;
				mGirlMaxHeight = 59.6f;
				mGirlMinHeight = 55.3f;
				break;
			}
			case 3: {
				mBoyMaxWeight = 7.51f;
				mBoyMinWeight = 5.97f;
				mGirlMaxWeight = 6.87f;
				mGirlMinWeight = 5.47f;

				mBoyMaxHeight = 64.3f;
				mBoyMinHeight = 59.7f;
				mGirlMaxHeight = 62.8f;
				mGirlMinHeight = 58.4f;
				break;
			}
			case 4: {
				mBoyMaxWeight = 8.34f;
				mBoyMinWeight = 6.64f;
				mGirlMaxWeight = 7.65f;
				mGirlMinWeight = 6.11f;

				mBoyMaxHeight = 66.9f;
				mBoyMinHeight = 62.3f;
				mGirlMaxHeight = 65.4f;
				mGirlMinHeight = 61.0f;
				break;
			}
			case 5: {
				mBoyMaxWeight = 8.95f;
				mBoyMinWeight = 7.14f;
				mGirlMaxWeight = 8.23f;
				mGirlMinWeight = 6.59f;

				mBoyMaxHeight = 69.1f;
				mBoyMinHeight = 64.4f;
				mGirlMaxHeight = 67.4f;
				mGirlMinHeight = 62.9f;
				break;
			}
			case 6: {
				mBoyMaxWeight = 9.41f;
				mBoyMinWeight = 7.51f;
				mGirlMaxWeight = 8.68f;
				mGirlMinWeight = 6.96f;

				mBoyMaxHeight = 70.8f;
				mBoyMinHeight = 66.0f;
				mGirlMaxHeight = 69.1f;
				mGirlMinHeight = 64.5f;
				break;
			}
			case 7: {
				mBoyMaxWeight = 9.79f;
				mBoyMinWeight = 7.83f;
				mGirlMaxWeight = 9.06f;
				mGirlMinWeight = 7.28f;

				mBoyMaxHeight = 72.3f;
				mBoyMinHeight = 67.4f;
				mGirlMaxHeight = 70.6f;
				mGirlMinHeight = 65.9f;
				break;
			}
			case 8: {
				mBoyMaxWeight = 10.11f;
				mBoyMinWeight = 8.09f;
				mGirlMaxWeight = 9.39f;
				mGirlMinWeight = 7.55f;

				mBoyMaxHeight = 73.7f;
				mBoyMinHeight = 68.7f;
				mGirlMaxHeight = 72.1f;
				mGirlMinHeight = 67.2f;
				break;
			}
			case 9: {
				mBoyMaxWeight = 10.42f;
				mBoyMinWeight = 8.35f;
				mGirlMaxWeight = 9.70f;
				mGirlMinWeight = 7.81f;

				mBoyMaxHeight = 75.2f;
				mBoyMinHeight = 70.1f;
				mGirlMaxHeight = 73.6f;
				mGirlMinHeight = 68.5f;
				break;
			}
			case 10: {
				mBoyMaxWeight = 10.71f;
				mBoyMinWeight = 8.58f;
				mGirlMaxWeight = 9.98f;
				mGirlMinWeight = 8.03f;

				mBoyMaxHeight = 76.6f;
				mBoyMinHeight = 71.4f;
				mGirlMaxHeight = 75.0f;
				mGirlMinHeight = 69.8f;
				break;
			}
			case 11: {
				mBoyMaxWeight = 10.98f;
				mBoyMinWeight = 8.80f;
				mGirlMaxWeight = 10.24f;
				mGirlMinWeight = 8.25f;

				mBoyMaxHeight = 78.0f;
				mBoyMinHeight = 72.7f;
				mGirlMaxHeight = 76.4f;
				mGirlMinHeight = 71.1f;
				break;
			}
			case 12: {
				mBoyMaxWeight = 11.23f;
				mBoyMinWeight = 9.00f;
				mGirlMaxWeight = 10.48f;
				mGirlMinWeight = 8.45f;

				mBoyMaxHeight = 79.3f;
				mBoyMinHeight = 73.8f;
				mGirlMaxHeight = 77.7f;
				mGirlMinHeight = 72.3f;
				break;
			}
		}
	}

	public int getMonth() {
		return mMonth;
	}

	/**
	 * These eight getters return the values set in the constructor unchanged; the Boys/Girls and
	 * Max/Min in each name select the matching field.
	 */
	public float getBoysMaxHeight() {
		return mBoyMaxHeight;
	}
	public float getBoysMinHeight() {
		return mBoyMinHeight;
	}
	public float getBoysMaxWeight() {
		return mBoyMaxWeight;
	}
	public float getBoysMinWeight() {
		return mBoyMinWeight;
	}
	public float getGirlsMaxHeight() {
		return mGirlMaxHeight;
	}
	public float getGirlsMinHeight() {
		return mGirlMinHeight;
	}
	public float getGirlsMaxWeight() {
		return mGirlMaxWeight;
	}
	public float getGirlsMinWeight() {
		return mGirlMinWeight;
	}

}
