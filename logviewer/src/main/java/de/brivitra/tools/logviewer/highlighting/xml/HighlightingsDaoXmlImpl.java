/*
 * Maps between the persisted HighlightTag tree and the value objects the rest of the application
 * uses, with a ModelMapper copying each HighlightItemTag to or from a HighlightItemVO by matching
 * property names. Reads call load from JaxbDaoBase and fall back to an empty list when it fails.
 * Writes go through loadOrCreateNew and replace only the highlightings or only the groups on that
 * tree before saving it, so each part is written by its own method.
 */
package de.brivitra.tools.logviewer.highlighting.xml;

import de.brivitra.tools.logviewer.highlighting.HighlightingsDao;
import de.brivitra.tools.logviewer.highlighting.vo.HighlightItemVO;
import de.brivitra.tools.logviewer.xml.JaxbDaoBase;
import de.brivitra.tools.logviewer.xml.ReaderWriterException;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBException;

import org.modelmapper.ModelMapper;

public class HighlightingsDaoXmlImpl extends JaxbDaoBase<HighlightTag> implements HighlightingsDao {


    private ModelMapper modelMapper;

    public HighlightingsDaoXmlImpl() {
        super(HighlightTag.class);
        this.modelMapper = new ModelMapper();
    }

    @Override
    public List<HighlightItemVO> getHighlighting() {
        HighlightTag highlightTag;
        try {
            highlightTag = load(HighlightTag.class);
        } catch (JAXBException e) {
            // A JAXBException yields an empty list without logging, while a ReaderWriterException
            // is logged first; callers cannot tell either case from an empty configuration.
            return new ArrayList<>();
        } catch (ReaderWriterException e) {
            logger.error(e.getMessage(), e);
            return new ArrayList<>();
        }
        return highlightTag.getHighlightings().stream().map(highlightItemTag -> modelMapper.map(highlightItemTag, HighlightItemVO.class)).collect(Collectors.toList());
    }

    @Override
    public List<String> getGroups() {
        HighlightTag highlightTag;
        try {
            highlightTag = load(HighlightTag.class);
        } catch (JAXBException e) {
            return new ArrayList<>();
        } catch (ReaderWriterException e) {
            logger.error(e.getMessage(), e);
            return new ArrayList<>();
        }
        // Unlike getHighlighting, the tag's group list is returned directly rather than mapped
        // into a new list.
        return highlightTag.getGroups();
    }


    @Override
    public void saveHighlightings(List<HighlightItemVO> highlightings) {
        try {
            HighlightTag highlightTag = loadOrCreateNew();

            highlightTag.setHighlightings(highlightings.stream().map(highlightItemVO -> modelMapper.map(highlightItemVO, HighlightItemTag.class)).collect(Collectors.toList()));

            save(highlightTag);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    @Override
    public void saveGroups(List<String> groups) {
        try {
            HighlightTag highlightTag = loadOrCreateNew();

            highlightTag.setGroups(groups);

            save(highlightTag);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }
}
