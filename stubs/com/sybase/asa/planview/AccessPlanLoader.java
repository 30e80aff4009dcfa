// Stand-in for Sybase's com.sybase.asa.planview.AccessPlanLoader (the maker's library is not
// available): reads an access plan saved as XML and shows it as a tree of its elements.
package com.sybase.asa.planview;

import java.io.IOException;
import java.io.Reader;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class AccessPlanLoader extends JTree
{
    private String _sqlStatement;

    public AccessPlanLoader()
    {
        setModel(null);
    }

    /**
     * Reads the plan; returns false if it is not well-formed XML.
     */
    public boolean read(Reader reader) throws IOException
    {
        Element root;
        try
        {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            builder.setErrorHandler(new DefaultHandler());
            root = builder.parse(new InputSource(reader)).getDocumentElement();
        }
        catch (org.xml.sax.SAXException e)
        {
            return false;
        }
        catch (javax.xml.parsers.ParserConfigurationException e)
        {
            return false;
        }
        _sqlStatement = null;
        setModel(new DefaultTreeModel(toNode(root)));
        for (int i = 0; i < getRowCount(); i++)
        {
            expandRow(i);
        }
        return true;
    }

    /**
     * The statement the plan is for: the text of its first "sql" element, or null.
     */
    public String getSQLStatement()
    {
        return _sqlStatement;
    }

    private DefaultMutableTreeNode toNode(Element e)
    {
        StringBuffer label = new StringBuffer(e.getTagName());
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++)
        {
            Node a = attrs.item(i);
            label.append(' ').append(a.getNodeName()).append("=\"").append(a.getNodeValue())
                .append('"');
        }
        DefaultMutableTreeNode node = new DefaultMutableTreeNode();
        StringBuffer text = new StringBuffer();
        NodeList children = e.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
            Node c = children.item(i);
            if (c instanceof Element)
            {
                node.add(toNode((Element) c));
            }
            else if (c.getNodeType() == Node.TEXT_NODE || c.getNodeType() == Node.CDATA_SECTION_NODE)
            {
                text.append(c.getNodeValue());
            }
        }
        String t = text.toString().trim();
        if (_sqlStatement == null && e.getTagName().equals("sql"))
        {
            _sqlStatement = t;
        }
        if (t.length() > 0)
        {
            label.append(": ").append(t);
        }
        node.setUserObject(label.toString());
        return node;
    }
}
