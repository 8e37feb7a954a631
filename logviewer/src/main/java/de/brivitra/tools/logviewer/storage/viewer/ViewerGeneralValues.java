package de.brivitra.tools.logviewer.storage.viewer;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.LongProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleLongProperty;

/**
 * Viewer settings held as JavaFX properties so controls can bind to them and listeners see
 * changes; every field starts at the matching DEFAULT_ constant.
 */
public class ViewerGeneralValues {

	/**
	 * These boxed constants are unboxed when passed to the property constructors below.
	 */
	public static final Boolean DEFAULT_SHOW_LINE_NUMBER = true;
	public static final Boolean DEFAULT_WORD_WRAP = false;

	public static final Boolean DEFAULT_DONT_DELAY_SEARCH = true;
	public static final Long DEFAULT_SEARCH_DELAY = 250L;
	public static final Long DEFAULT_ACTIVE_TAB_MIN_INACTIVE = 500L;
	public static final Long DEFAULT_SWITCH_ACTIVE_TAB_MIN_WAITING_TIME = 3_000L;

	private BooleanProperty showLineNumber = new SimpleBooleanProperty(DEFAULT_SHOW_LINE_NUMBER);
	private BooleanProperty wordWrap = new SimpleBooleanProperty(DEFAULT_WORD_WRAP);
	private BooleanProperty dontDelaySearch = new SimpleBooleanProperty(DEFAULT_DONT_DELAY_SEARCH);
	/**
	 * No unit or range check is applied here; any long, including zero or negative, is stored as
	 * given.
	 */
	private LongProperty searchDeley = new SimpleLongProperty(DEFAULT_SEARCH_DELAY);
	private LongProperty activeTabMinIncativeTime = new SimpleLongProperty(DEFAULT_ACTIVE_TAB_MIN_INACTIVE);
	private LongProperty switchActiveTabMinWaitingTime = new SimpleLongProperty(DEFAULT_SWITCH_ACTIVE_TAB_MIN_WAITING_TIME);

	/**
	 * @return the showLineNumber
	 */
	public boolean isShowLineNumber() {
		return showLineNumber.get();
	}

	/**
	 * @return the showLineNumberProperty
	 */
	public BooleanProperty showLineNumberProperty() {
		// Returns the live property, not a copy; bindings made on it follow every later setter
		// call.
		return showLineNumber;
	}

	/**
	 * @param showLineNumber the showLineNumber to set
	 */
	public void setShowLineNumber(boolean showLineNumber) {
		// Throws a RuntimeException while the property is bound; listeners fire only when the
		// value actually changes.
		this.showLineNumber.set(showLineNumber);
	}

	/**
	 * @return the wordWrap
	 */
	public boolean getWordWrap() {
		return wordWrap.get();
	}

	/**
	 * @return the wordWrapProperty
	 */
	public BooleanProperty wordWrapProperty() {
		return wordWrap;
	}

	/**
	 * @param wordWrap the wordWrap to set
	 */
	public void setWordWrap(boolean wordWrap) {
		this.wordWrap.set(wordWrap);
	}

	/**
	 * @return the dontDelaySearch
	 */
	public boolean isDontDelaySearch() {
		return dontDelaySearch.get();
	}

	/**
	 * @return the dontDelaySearchProperty
	 */
	public BooleanProperty dontDelaySearchProperty() {
		return dontDelaySearch;
	}

	/**
	 * @param dontDelaySearch the dontDelaySearch to set
	 */
	public void setDontDelaySearch(boolean dontDelaySearch) {
		this.dontDelaySearch.set(dontDelaySearch);
	}

	/**
	 * @return the searchDeley
	 */
	public long getSearchDeley() {
		return searchDeley.get();
	}

	/**
	 * @return the searchDeleyProperty
	 */
	public LongProperty searchDeleyProperty() {
		return searchDeley;
	}

	/**
	 * @param searchDeley the searchDeley to set
	 */
	public void setSearchDeley(long searchDeley) {
		// Same bound-property rule as the other setters.
		this.searchDeley.set(searchDeley);
	}

	/**
	 * @return the activeTabMinIncativeTime
	 */
	public long getActiveTabMinIncativeTime() {
		return activeTabMinIncativeTime.get();
	}

	/**
	 * @return the activeTabMinIncativeTimeProperty
	 */
	public LongProperty activeTabMinIncativeTimeProperty() {
		return activeTabMinIncativeTime;
	}

	/**
	 * @param activeTabMinIncativeTime the activeTabMinIncativeTime to set
	 */
	public void setActiveTabMinIncativeTime(long activeTabMinIncativeTime) {
		this.activeTabMinIncativeTime.set(activeTabMinIncativeTime);
	}

	/**
	 * @return the switchActiveTabMinWaitingTime
	 */
	public long getSwitchActiveTabMinWaitingTime() {
		return switchActiveTabMinWaitingTime.get();
	}

	/**
	 * @return the switchActiveTabMinWaitingTimeProperty
	 */
	public LongProperty switchActiveTabMinWaitingTimeProperty() {
		return switchActiveTabMinWaitingTime;
	}

	/**
	 * @param switchActiveTabMinWaitingTime the switchActiveTabMinWaitingTime to set
	 */
	public void setSwitchActiveTabMinWaitingTime(long switchActiveTabMinWaitingTime) {
		this.switchActiveTabMinWaitingTime.set(switchActiveTabMinWaitingTime);
	}
}
