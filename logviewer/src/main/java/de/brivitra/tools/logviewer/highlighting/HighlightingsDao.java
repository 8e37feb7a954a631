/*
 * Declares loading and saving of highlight items and of group names, each as a whole list, on top
 * of the JaxbDao contract it extends.
 */
package de.brivitra.tools.logviewer.highlighting;

import de.brivitra.tools.logviewer.highlighting.vo.HighlightItemVO;
import de.brivitra.tools.logviewer.xml.JaxbDao;

import java.util.List;

public interface HighlightingsDao extends JaxbDao {
    public List<HighlightItemVO> getHighlighting();

    public List<String> getGroups();

    public void saveHighlightings(List<HighlightItemVO> highlightings);

    public void saveGroups(List<String> groups);
}
