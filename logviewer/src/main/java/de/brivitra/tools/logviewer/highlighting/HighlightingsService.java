/*
 * Keeps observable in-memory lists of highlight items and group names, and syncs them with
 * highlighting.xml under a base path through the DAO. The constructor points the DAO at that file
 * and saves the still-empty lists when the file does not exist yet. load() then appends the stored
 * items, dropping regex items whose pattern is invalid, and builds the groups from the stored
 * group names plus each item's group. Item and group edits only change the lists, so nothing
 * reaches the file until save() is called.
 */
package de.brivitra.tools.logviewer.highlighting;

import com.google.inject.assistedinject.Assisted;

import de.brivitra.tools.logviewer.highlighting.vo.HighlightItemVO;
import de.brivitra.tools.logviewer.utils.PatternUtils;
import de.brivitra.tools.logviewer.xml.PathReaderWriterFactory;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HighlightingsService {
    public static final String HIGHLIGHTING_XML = "highlighting.xml";
    public static final String DEFAULT_GROUP_NAME = "default";

    private static final Logger logger = LogManager.getLogger(HighlightingsService.class);

    private final HighlightingsDao highlightingsDao;
    /**
     * Returned live by getHighlightings, so every change made below is seen by its observers.
     */
    private final ObservableList<HighlightItemVO> highlightings = FXCollections.observableArrayList();
    private final ObservableList<String> groups = FXCollections.observableArrayList();

    @Inject
    public HighlightingsService(HighlightingsDao highlightingsDao, @Assisted("basePath") Path basePath)
    {
        this.highlightingsDao = highlightingsDao;
        // The DAO is pointed at the file before the save() call below, which writes through it.
        this.highlightingsDao.setReaderWriterFactory(PathReaderWriterFactory.fromPath(basePath.resolve(HIGHLIGHTING_XML)));

        // With no file yet, both lists are still empty here, so save() stores empty lists.
        if (!Files.exists(basePath.resolve(HIGHLIGHTING_XML))) {
            save();
        }
    }

    public void load() {
        logger.debug("load highlightings");

        // Regex items get their compiled pattern here. An invalid one is logged and left out of
        // the list, so a later save() drops it from the file.
        highlightings.addAll(highlightingsDao.getHighlighting().stream().filter(i -> {
            if (i.isHandleAsRegex()) {
                if(!PatternUtils.isPatternValid(i.getPattern())) {
                    logger.warn(String.format("highlight '%s' is not a valid regex pattern", i.getPattern()));
                    return false;
                }
                i.setCompiledPattern(Pattern.compile(i.getPattern()));
            }
            return true;
        }).collect(Collectors.toList()));
        // Must run after the items are added, because loadGroups reads this.highlightings.
        groups.addAll(loadGroups());
    }

    private List<String> loadGroups() {
        // Stored group names come first, in file order, followed by the items' groups, and
        // distinct keeps each first occurrence. Example: stored [a, b] and items in groups b, null
        // and c give [a, b, default, c].
        return Stream.concat(
                highlightingsDao.getGroups().stream(),
                this.highlightings.stream().peek(highlightItemVO -> {
                    // Items without a group are moved into the default group as a side effect. The
                    // view model's group filter relies on this, because it calls equals on each
                    // item's group.
                    if (highlightItemVO.getGroup() == null || highlightItemVO.getGroup().isEmpty()) {
                        highlightItemVO.setGroup(DEFAULT_GROUP_NAME);
                    }
                }).map(HighlightItemVO::getGroup)
            ).distinct().collect(Collectors.toList());
    }

    public void save() {
        logger.debug("save highlightings");

        // Both lists are written in their current order, which is also the order the items are
        // shown in.
        highlightingsDao.saveHighlightings(this.highlightings);
        highlightingsDao.saveGroups(this.groups);
    }

    // -------------------------------------------------
    // Methods for manage highlightings
    // -------------------------------------------------

    public void addItem(HighlightItemVO item) {
        highlightings.add(item);
    }

    public void saveItem(HighlightItemVO item) {
        // Replaces the element found by equals, which fires a replace change for observers even
        // when it is the same instance. If the item is absent, indexOf gives -1 and set throws
        // IndexOutOfBoundsException.
        highlightings.set(highlightings.indexOf(item), item);
    }

    public void removeItem(HighlightItemVO item) {
        highlightings.remove(item);
    }

    public void moveItemUp(HighlightItemVO item) {
        // Example: an item at index 2 is removed and reinserted at 1. An item at index 0 leaves
        // the list unchanged.
        int index = highlightings.indexOf(item);
        if (index > 0) {
            highlightings.add(index -1, highlightings.remove(index));
        }
    }

    public void moveItemDown(HighlightItemVO item) {
        int index = highlightings.indexOf(item);
        // Example: in a list of four, the item at index 1 moves to 2, and the last item stays
        // where it is.
        if (index < highlightings.size() -1) {
            highlightings.add(index + 1, highlightings.remove(index));
        }
    }

    // -------------------------------------------------
    // Methods for manage highlighting groups
    // -------------------------------------------------

    public boolean addGroup(String group) {
        // A duplicate name returns false and leaves the list unchanged.
        if (groups.contains(group)) {
            return false;
        }

        return groups.add(group);
    }

    public boolean renameGroup(String fromGroup, String toGroup) {
        if (!groups.contains(fromGroup))
            return false;

        // The group keeps its position in the list, and every item of the old group is relabeled
        // in place.
        int index = groups.indexOf(fromGroup);
        groups.set(index, toGroup);

        highlightings.stream().filter(i -> i.getGroup() != null).filter(i -> i.getGroup().equals(fromGroup)).
                forEach(i -> i.setGroup(toGroup));

        return true;
    }

    public boolean copyGroup(String fromGroup, String toGroup) {
        if (!groups.contains(fromGroup) || groups.contains(toGroup)) {
            return false;
        }

        groups.add(toGroup);
        // Matching items are copied with the HighlightItemVO copy constructor and given toGroup,
        // so the source items keep their group. The copies are collected into a new list before
        // addAll, so the stream never reads the list while it grows.
        highlightings.addAll(highlightings.stream().filter(i -> i.getGroup() != null).filter(i -> i.getGroup().equals(fromGroup)).
                map(HighlightItemVO::new).
                peek(i -> i.setGroup(toGroup)).
                collect(Collectors.toList()));

        return true;
    }

    public boolean removeGroup(String group) {
        if (!groups.contains(group))
            return false;

        groups.remove(group);

        // The group's items are collected first and removed afterwards, so the list is not changed
        // while it is being streamed.
        highlightings.removeAll(highlightings.stream().filter(i -> i.getGroup() != null).filter(i -> i.getGroup().equals(group)).
                collect(Collectors.toList()));

        return true;
    }

    // -------------------------------------------------
    // Getter / Setter
    // -------------------------------------------------

    public ObservableList<HighlightItemVO> getHighlightings() {
        return highlightings;
    }

    public ObservableList<String> getGroups() {
        return groups;
    }
}
