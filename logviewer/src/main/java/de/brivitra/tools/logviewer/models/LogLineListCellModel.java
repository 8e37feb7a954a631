package de.brivitra.tools.logviewer.models;

/** Model for one line of a log file tab. */
public class LogLineListCellModel {

  /**
   * Both values are final, so a cell model never changes after it is built.
   */
  private final long lineNumber;
  private final String lineText;

  public LogLineListCellModel(long lineNumber, String lineText) {
    this.lineNumber = lineNumber;
    this.lineText = lineText;
  }

  public long getLineNumber() {
    return lineNumber;
  }

  public String getLineText() {
    return lineText;
  }
}
