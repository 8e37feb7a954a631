/*
 * Loads a log file into an observable list of numbered lines and exposes a filtered view of it for
 * one viewer tab. readLines decodes the file off the FX thread and publishes the lines on it,
 * while a watcher on the parent directory triggers a reread when the file is created or changed.
 * The filtered view combines a user search predicate with a hide predicate from the highlighting
 * items of the tab's group. Font, line-number and word-wrap settings are bound to the stored
 * viewer values, and clearToLine lets leading lines be dropped from the view while keeping their
 * original numbers.
 */
package de.brivitra.tools.logviewer.models;

import com.glaforge.i18n.io.CharsetToolkit;
import com.google.inject.assistedinject.Assisted;

import de.brivitra.commons.io.WatcherListenerType;
import de.brivitra.commons.io.WatcherServiceObserver;
import de.brivitra.tools.logviewer.highlighting.vo.HighlightItemVO;
import de.brivitra.tools.logviewer.storage.viewer.ViewerFontValues;
import de.brivitra.tools.logviewer.storage.viewer.ViewerGeneralValues;
import de.brivitra.tools.logviewer.utils.PatternUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.Observable;
import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.LongProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyBooleanWrapper;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;

import javax.inject.Inject;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.mozilla.universalchardet.UniversalDetector;

/** Model for the main tabs with the log file content. */
public class FileTabModel {

  private static final Logger logger = LogManager.getLogger(FileTabModel.class);

  private final Path filepath;
  private final AppModel appModel;
  private final ViewerGeneralValues viewerGeneralValues;
  private final ReadOnlyBooleanWrapper active = new ReadOnlyBooleanWrapper(false);
  private final ObservableList<LogLineListCellModel> lines = FXCollections.observableArrayList();
  private final FilteredList<LogLineListCellModel> filteredLines;
  private final BooleanProperty autoScroll = new SimpleBooleanProperty(true);
  private final StringProperty search = new SimpleStringProperty("");
  private final BooleanProperty matchCase = new SimpleBooleanProperty(false);
  private final BooleanProperty handleAsRegex = new SimpleBooleanProperty(false);
  /**
   * Number of leading file lines skipped on each read; 0 shows the whole file, and a failed read
   * resets it to 0.
   */
  private final LongProperty clearToLine = new SimpleLongProperty(0);
  /**
   * Guards readLines so that only one background read runs at a time; set by compareAndSet and
   * cleared when the async task ends.
   */
  private final AtomicBoolean isBusyReading = new AtomicBoolean(false);
  private final AtomicBoolean readAgain = new AtomicBoolean(false);
  /**
   * True until the first read has been published to the lines list, then stays false.
   */
  private final ReadOnlyBooleanWrapper initReading = new ReadOnlyBooleanWrapper(true);
  private final StringProperty filesize = new SimpleStringProperty("");
  private final List<Consumer<FileTabModel>> updateConsumers = new ArrayList<>();
  /**
   * Counts every line of the last read file, including the lines skipped by clearToLine.
   */
  private long totalLineCount = 0;
  private final ObjectProperty<Charset> charset = new SimpleObjectProperty<>();
  private final DoubleProperty lineNumberColumnWidth = new SimpleDoubleProperty(0);
  private final StringProperty fontFamily = new SimpleStringProperty();
  private final IntegerProperty fontSize = new SimpleIntegerProperty();
  private final BooleanProperty showLineNumbers = new SimpleBooleanProperty(false);
  private final BooleanProperty wordWrap = new SimpleBooleanProperty(false);

  /**
   * Compared by equals with each highlighting item's group in getLineHighlighting; changing it
   * also rebuilds the combined filter predicate.
   */
  private final StringProperty highlightingGroup = new SimpleStringProperty(null);

  private final WatcherServiceObserver fileObserver;

  /**
   * The search and hide predicates are kept apart and joined with and in filterPredicate, so each
   * can be replaced without touching the other.
   */
  private ObjectProperty<Predicate<LogLineListCellModel>> searchPredicate =
      new SimpleObjectProperty<>();
  private ObjectProperty<Predicate<LogLineListCellModel>> hidePredicate = new SimpleObjectProperty<>();
  private ObjectProperty<Predicate<LogLineListCellModel>> filterPredicate =
      new SimpleObjectProperty<>();

  /**
   * Pending delayed search update; cancelled when a newer search text arrives so only the latest
   * text is applied.
   */
  private ScheduledFuture searchActionDelay;

  @Inject
  public FileTabModel(AppModel appModel, @Assisted("filepath") Path filepath) {
    logger.debug("initialize new file tab model");
    this.appModel = appModel;
    this.filepath = filepath;
    this.filteredLines = new FilteredList<>(this.lines);
    this.searchPredicate.set(getSearchPredicate(""));
    this.hidePredicate.set(getHidePredicate());
    // Highlightings and highlightingGroup are listed as dependencies so any change to them builds
    // a new combined predicate, which makes the FilteredList test every line again against the
    // current hide rules.
    this.filterPredicate.bind(
        Bindings.createObjectBinding(() -> searchPredicate.get().and(hidePredicate.get()),
            searchPredicate, hidePredicate, appModel.getHighlightings(), highlightingGroup));
    this.filteredLines.predicateProperty().bind(filterPredicate);
    this.viewerGeneralValues = appModel.getAppStorage().getViewerGeneralValues();
    ViewerFontValues viewerFontValues = appModel.getAppStorage().getViewerFontValues();

    this.search.addListener(this::onSearchChange);
    this.matchCase.addListener(this::onCheckboxChange);
    this.handleAsRegex.addListener(this::onCheckboxChange);
    this.fontFamily.bind(viewerFontValues.familyProperty());
    this.fontSize.bind(viewerFontValues.sizeProperty());
    this.showLineNumbers.bind(viewerGeneralValues.showLineNumberProperty());
    this.wordWrap.bind(viewerGeneralValues.wordWrapProperty());

    this.charset.set(searchForCharset(filepath));
    this.charset.addListener((observable, oldValue, newValue) -> readLines());

    this.readLines();

    // The line-number column width depends on the font's character width, so it is recalculated
    // from the last line count when that width changes.
    appModel
        .fontCharacterWidthProperty()
        .addListener(
            (observableValue, oldValue, newValue) ->
                setLineNumberColumnWidth(calculateWidthFromCount(totalLineCount)));

    // The tab is active exactly while the app's selected tab model is this instance.
    this.active.bind(Bindings.equal(appModel.selectedFileTabModelProperty(), this));

    // The parent directory is watched, and the filter passes events only for this tab's file.
    fileObserver = new WatcherServiceObserver(
            this.filepath.getParent().toFile(),
            (pathname) -> pathname.equals(this.filepath.toFile()));
    fileObserver.addFileListener(this::onFileHasChanged, WatcherListenerType.FILE_CHANGE);
    fileObserver.addFileListener(this::onFileHasDeleted, WatcherListenerType.FILE_DELETE);
    // A re-created file is handled like a change, so it is reread.
    fileObserver.addFileListener(this::onFileHasChanged, WatcherListenerType.FILE_CREATE);
    appModel.getWatcherService().addObserver(fileObserver);
  }

  private void onCharsetChanged(Observable observable) {
    Platform.runLater(this::readLines);
  }

  public void stopWatching(){
    fileObserver.removeFileListener(this::onFileHasChanged, WatcherListenerType.FILE_CHANGE);
    fileObserver.removeFileListener(this::onFileHasDeleted, WatcherListenerType.FILE_DELETE);
    fileObserver.removeFileListener(this::onFileHasChanged, WatcherListenerType.FILE_CREATE);
    appModel.getWatcherService().removeObserver(fileObserver);
  }

  /**
   * Starts a background read unless one is already running; the readAgain flag set first lets the
   * running read notice the request and schedule another pass on the FX thread when it ends. If
   * the file does not exist, nothing is read.
   */
  private void readLines() {
    // a request while a read runs is repeated once that read is done
    this.readAgain.set(true);
    if (!Files.exists(this.filepath) || !isBusyReading.compareAndSet(false, true)) {
      return;
    }
    // This read covers the current request, so the flag is cleared before work starts; a request
    // arriving during the read sets it again.
    this.readAgain.set(false);
    try {
      this.filesize.setValue(FileUtils.byteCountToDisplaySize(Files.size(this.filepath)));
    } catch (IOException e) {
      logger.error(e.getMessage(), e);
    }
    // Decoding runs on the common async pool; only the list and property updates are posted back
    // with Platform.runLater.
    CompletableFuture.runAsync(
        () -> {
          try (BufferedReader reader =
              Files.newBufferedReader(this.filepath, this.charset.get())) {

            // One-element arrays act as mutable counters inside the stream lambdas, which can only
            // capture effectively final locals.
            final long[] idx = {0};
            final long[] totalCount = {0};

            final List<LogLineListCellModel> localLines =
                reader
                    .lines()
                    .map(s -> new LogLineListCellModel(idx[0] + 1, s))
                    .peek(s -> totalCount[0] += 1)
                    .filter(s -> idx[0]++ >= getClearToLine())
                    .collect(Collectors.toList());

            // The list is replaced as a whole on the FX thread, then the width is recalculated and
            // update consumers are told after the new lines are in place.
            Platform.runLater(
                () -> {
                  lines.clear();
                  lines.addAll(localLines);
                  totalLineCount = totalCount[0];
                  setLineNumberColumnWidth(calculateWidthFromCount(totalLineCount));
                  notifyUpdateConsumer();
                  if (this.initReading.get()) {
                    this.initReading.set(false);
                  }
                });
          } catch (IOException | UncheckedIOException e) {
            logger.error(e.getMessage(), e);
            // A read or decode failure resets the skip count to 0, on the FX thread.
            Platform.runLater(() -> this.setClearToLine(0));
          }
          // The busy flag is cleared only after the read ends, so a request that came in during it
          // is picked up here through readAgain.
          this.isBusyReading.set(false);
          if (this.readAgain.get()) {
            Platform.runLater(this::readLines);
          }
        });
  }

  /**
   * Returns the first highlighting item of this tab's group whose pattern matches the line, in
   * list order. Regex items must match the whole line, while plain items match any substring,
   * ignoring case unless the item sets matchCase.
   */
  public Optional<HighlightItemVO> getLineHighlighting(String line) {
    return this.appModel.getHighlightings().stream()
        .filter(highlightItemVO -> highlightItemVO.getGroup().equals(this.getHighlightingGroup()))
        .filter(
            filterItemVO -> {
              if (filterItemVO.isHandleAsRegex()) {
                return filterItemVO.getCompiledPattern().matcher(line).matches();
              } else {
                if (!filterItemVO.isMatchCase()) {
                  return StringUtils.containsIgnoreCase(line, filterItemVO.getPattern());
                } else {
                  return line.contains(filterItemVO.getPattern());
                }
              }
            })
        .findFirst();
  }

  /**
   * Adds one character width per digit after the first, plus 30. Example: 12345 lines gives 4
   * divisions by ten, so with a character width of 8 the width is 4 * 8 + 30 = 62; fewer than 10
   * lines gives 30.
   */
  private int calculateWidthFromCount(long totalLineCount) {
    int amountOfTen = 0;
    for (long tempLineCount = totalLineCount; tempLineCount >= 10; tempLineCount /= 10) {
      amountOfTen++;
    }
    return (int) (amountOfTen * appModel.getFontCharacterWidth()) + 30;
  }

  /**
   * Reads the whole file and asks two detectors; their shared answer is used if they agree.
   * Otherwise each candidate in the list is tried in order, and the first one that decodes the
   * whole file without an IOException wins; UTF-8 is the fallback when none does.
   */
  private Charset searchForCharset(Path filepath) {
    List<Charset> supportedCharsets =
        Arrays.asList(
            StandardCharsets.UTF_8,
            StandardCharsets.US_ASCII,
            StandardCharsets.ISO_8859_1,
            Charset.forName("windows-1252"));
    logger.debug("checking charset for file: " + filepath);
    try (InputStream input = Files.newInputStream(filepath)) {

      final byte[] data = input.readAllBytes();

      final String guessedCharset = new CharsetToolkit(data).guessEncoding().displayName();
      final UniversalDetector universalDetector = new UniversalDetector(null);

      universalDetector.handleData(data, 0, data.length);
      universalDetector.dataEnd();
      final String detectedCharset = universalDetector.getDetectedCharset();

      logger.debug(String.format("guessed: '%s' detected: '%s'", guessedCharset, detectedCharset));

      // If the detector finds nothing it returns null, which never equals the guessed name, so the
      // candidate list is tried.
      if (guessedCharset.equals(detectedCharset)) {
        return Charset.forName(guessedCharset);
      }
    } catch (IOException e) {
      logger.debug(e.getMessage(), e);
    }

    for (Charset charset : supportedCharsets) {
      try (BufferedReader reader = Files.newBufferedReader(filepath, charset)) {
        // The strict decoder of newBufferedReader raises an IOException on malformed input, so
        // reading everything into a null writer tests whether the charset fits.
        reader.transferTo(Writer.nullWriter());
        logger.debug(String.format("found charset '%s'", charset.name()));
        return charset;
      } catch (IOException e) {

      }
    }
    logger.warn("no fitting charset found");
    return StandardCharsets.UTF_8;
  }

  /**
   * Skips every line read so far; the following read shows only lines appended after this point,
   * with their original numbers.
   */
  public void clearToLastLine() {
    this.setClearToLine(this.totalLineCount);
    this.readLines();
  }

  /**
   * Shows the whole file again on the next read.
   */
  public void removeClearToLastLine() {
    this.setClearToLine(0);
    this.readLines();
  }

  /**
   * Builds the line test for the current search text and the matchCase and handleAsRegex flags. An
   * empty text or an invalid regex accepts every line; a valid regex must match the whole line;
   * plain text is a substring test.
   */
  private Predicate<LogLineListCellModel> getSearchPredicate(String searchText) {
    if (searchText.isEmpty()) {
      // if the searchtext is empty, dont filter anything
      return lineModel -> true;
    }
    if (isHandleAsRegex()) {
      // the whole line has to match the pattern
      if (PatternUtils.isPatternValid(searchText)) {
        final Pattern pattern =
            isMatchCase()
                ? Pattern.compile(searchText)
                : Pattern.compile(searchText, Pattern.CASE_INSENSITIVE);
        // The pattern is compiled once per search text and reused for every line.
        return line -> {
          final Matcher matcher = pattern.matcher(line.getLineText());
          return matcher.matches();
        };
      }
      return lineModel -> true;
    }
    {
      if (!isMatchCase()) {
        return line -> StringUtils.containsIgnoreCase(line.getLineText(), searchText);
      }
      return line -> line.getLineText().contains(searchText);
    }
  }

  /**
   * Hides a line only when its first matching highlighting item is marked hideLine; lines with no
   * matching item stay visible.
   */
  private Predicate<LogLineListCellModel> getHidePredicate() {
    return lineModel ->
        this.getLineHighlighting(lineModel.getLineText())
            .map(highlightItemVO -> !highlightItemVO.isHideLine())
            .orElse(true);
  }

  /**
   * A consumer is added only once, so adding the same one twice does not give duplicate calls.
   */
  public void addUpdateConsumer(Consumer<FileTabModel> consumer) {
    if (!this.updateConsumers.contains(consumer)) {
      this.updateConsumers.add(consumer);
    }
  }

  public void removeUpdateConsumer(Consumer<FileTabModel> consumer) {
    this.updateConsumers.remove(consumer);
  }

  private void notifyUpdateConsumer() {
    this.updateConsumers.forEach(consumer -> consumer.accept(this));
  }

  /**
   * Watcher callbacks are moved to the FX thread before reading, matching the thread readLines is
   * otherwise called from.
   */
  private void onFileHasChanged(File file){
    Platform.runLater(this::readLines);
  }

  /**
   * Resets the skip count only; no reread is started here, that comes with a later create event.
   */
  private void onFileHasDeleted(File file){
    this.setClearToLine(0);
  }

  private void onSearchChange(
      ObservableValue observableValue, String oldValue, String newValue) {

    // A newer search text replaces a pending delayed one, so quick typing applies only the last
    // text.
    if (searchActionDelay != null
        && !searchActionDelay.isDone()
        && !searchActionDelay.isCancelled()
    ){
      searchActionDelay.cancel(true);
    }

    // An empty text or a disabled delay is applied at once; otherwise the update waits the
    // configured milliseconds and is then posted to the FX thread, since the predicate drives the
    // FilteredList.
    if (newValue.isEmpty() || this.viewerGeneralValues.isDontDelaySearch()) {
      searchPredicate.set(getSearchPredicate(newValue));
    } else {
      searchActionDelay = appModel.getScheduledExecutorService().schedule(
              () -> Platform.runLater(() -> searchPredicate.set(getSearchPredicate(newValue))),
              this.viewerGeneralValues.getSearchDeley(), TimeUnit.MILLISECONDS);
    }
  }

  private void onCheckboxChange(
      ObservableValue observableValue, Boolean oldValue, Boolean newValue) {
    // The regex and match-case flags are read inside getSearchPredicate, so the predicate is
    // rebuilt from the current search text whenever either changes.
    this.searchPredicate.set(getSearchPredicate(getSearch()));
  }

  public Path getFilepath() {
    return filepath;
  }

  public ObservableList<LogLineListCellModel> getLines() {
    return lines;
  }

  public FilteredList<LogLineListCellModel> getFilteredLines() {
    return filteredLines;
  }

  public boolean isAutoScroll() {
    return autoScroll.get();
  }

  public BooleanProperty autoScrollProperty() {
    return autoScroll;
  }

  public void setAutoScroll(boolean autoScroll) {
    this.autoScroll.set(autoScroll);
  }

  public String getSearch() {
    return search.get();
  }

  public StringProperty searchProperty() {
    return search;
  }

  public void setSearch(String search) {
    this.search.set(search);
  }

  public boolean isMatchCase() {
    return matchCase.get();
  }

  public BooleanProperty matchCaseProperty() {
    return matchCase;
  }

  public void setMatchCase(boolean matchCase) {
    this.matchCase.set(matchCase);
  }

  public boolean isHandleAsRegex() {
    return handleAsRegex.get();
  }

  public BooleanProperty handleAsRegexProperty() {
    return handleAsRegex;
  }

  public void setHandleAsRegex(boolean handleAsRegex) {
    this.handleAsRegex.set(handleAsRegex);
  }

  public long getClearToLine() {
    return clearToLine.get();
  }

  public LongProperty clearToLineProperty() {
    return clearToLine;
  }

  public void setClearToLine(long clearToLine) {
    this.clearToLine.set(clearToLine);
  }

  public String getFilesize() {
    return filesize.get();
  }

  public StringProperty filesizeProperty() {
    return filesize;
  }

  public void setFilesize(String filesize) {
    this.filesize.set(filesize);
  }

  public Charset getCharset() {
    return charset.get();
  }

  public ObjectProperty<Charset> charsetProperty() {
    return charset;
  }

  public void setCharset(Charset charset) {
    this.charset.set(charset);
  }

  public double getLineNumberColumnWidth() {
    return lineNumberColumnWidth.get();
  }

  public DoubleProperty lineNumberColumnWidthProperty() {
    return lineNumberColumnWidth;
  }

  public void setLineNumberColumnWidth(double lineNumberColumnWidth) {
    this.lineNumberColumnWidth.set(lineNumberColumnWidth);
  }

  public String getHighlightingGroup() {
    return highlightingGroup.get();
  }

  public StringProperty highlightingGroupProperty() {
    return highlightingGroup;
  }

  public void setHighlightingGroup(String highlightingGroup) {
    this.highlightingGroup.set(highlightingGroup);
  }

  public boolean isActive() {
    return active.get();
  }

  public ReadOnlyBooleanProperty activeProperty() {
    return active.getReadOnlyProperty();
  }

  public boolean isInitReading() {
    return initReading.get();
  }

  public ReadOnlyBooleanProperty initReadingProperty() {
    return initReading.getReadOnlyProperty();
  }

  public String getFontFamily() {
    return this.fontFamily.get();
  }

  public StringProperty fontFamilyProperty() {
    return fontFamily;
  }

  public void setFontFamily(String fontFamily) {
    this.fontFamily.set(fontFamily);
  }

  public int getFontSize() {
    return fontSize.get();
  }

  public IntegerProperty fontSizeProperty() {
    return fontSize;
  }

  public void setFontSize(int fontSize) {
    this.fontSize.set(fontSize);
  }

  public boolean isShowLineNumbers() {
    return showLineNumbers.get();
  }

  public BooleanProperty showLineNumbersProperty() {
    return showLineNumbers;
  }

  public void setShowLineNumbers(boolean showLineNumbers) {
    this.showLineNumbers.set(showLineNumbers);
  }

  public boolean getWordWrap() {
    return wordWrap.get();
  }

  public BooleanProperty wordWrapProperty() {
    return wordWrap;
  }

  public void setWordWrap(boolean wordWrap) {
    this.wordWrap.set(wordWrap);
  }
}
