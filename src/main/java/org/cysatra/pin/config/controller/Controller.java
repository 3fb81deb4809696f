/*
 * Keeps one in-memory configuration, the four chip attributes and an ordered set of selected
 * peripheral names, which resetModel fills from the XML file UserConfigFile names and
 * persistConfig writes back before marking the file saved. writeConfig and
 * discardDiselectedPeripherlConf change the set and mark the file dirty unless
 * initSchematicSelectedPeripherals is running. updatePinsStatus and discardDiselectedPeripherlConf
 * connect or release the peripheral's functions on the first chip of the current schematic.
 * Conflicts are kept as names and handed to the configuration view with the selected peripherals,
 * while the outline view gets the schematic; each update is skipped when the view cannot be found.
 */
package org.cysatra.pin.config.controller;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.cysatra.cosmart.database.platform.DeviceBean;
import org.cysatra.cosmart.database.platform.DeviceSession;
import org.cysatra.cosmart.schematic.Catalog;
import org.cysatra.cosmart.schematic.Function;
import org.cysatra.cosmart.schematic.Peripheral;
import org.cysatra.cosmart.schematic.Schematic;
import org.cysatra.mcu.ui.widget.MCUWidget;
import org.cysatra.pin.config.persistence.UserConfigFile;
import org.cysatra.pin.config.persistence.UserConfigFile.ConfigFileStateType;
import org.cysatra.pin.config.view.ConfigOutlineView;
import org.cysatra.pin.config.view.ConfigurationView;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Holds the chip being configured and its configuration: the chip's attributes and the selected
 * peripherals, as the .cos file that UserConfigFile names keeps them. It marks the configuration
 * modified, keeps the peripherals in conflict, and refreshes the configuration and outline views.
 */
public class Controller
{
    /**
     * Single shared instance; all of this state lives here between calls.
     */
    private static final Controller instance = new Controller();

    /**
     * Its first chip is the one being configured; while it is null, pin updates do nothing and the
     * selection is empty.
     */
    private Schematic schematic;
    private MCUWidget mcuWidget;
    /**
     * Null after disconnectView, which turns configuration view updates into no-ops.
     */
    private String viewId;

    private final Map<String, String> chipAttributes = new HashMap<String, String>();
    /**
     * Insertion-ordered without duplicates, so the file lists each peripheral once, in the order
     * it was added or read.
     */
    private final Set<String> peripherals = new LinkedHashSet<String>();
    private final Set<String> conflicts = new LinkedHashSet<String>();

    /** While the selection is set from outside, it is no change of the user's. */
    private boolean initializing;

    public static Controller getDefault()
    {
        return instance;
    }

    public Schematic getSchematic()
    {
        return schematic;
    }

    public void setSchematic(Schematic schematic)
    {
        this.schematic = schematic;
    }

    public MCUWidget getMcuWidget()
    {
        return mcuWidget;
    }

    public void setMcuWidget(MCUWidget mcuWidget)
    {
        this.mcuWidget = mcuWidget;
    }

    /** Shows the configuration view of this id, which the updates then refresh. */
    public void connectView(String viewId)
    {
        // The id is kept even when showView fails, so later updates still look for that view.
        this.viewId = viewId;
        try
        {
            PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(viewId);
        }
        catch (PartInitException e)
        {
            e.printStackTrace();
        }
    }

    public void disconnectView()
    {
        viewId = null;
    }

    /**
     * Reads the configuration from the file UserConfigFile names; without one, it is empty.
     */
    public void resetModel()
    {
        // Cleared first, so a missing or unreadable file leaves an empty configuration.
        chipAttributes.clear();
        peripherals.clear();
        conflicts.clear();
        String fileName = UserConfigFile.getDefault().getConfigFileName();
        if (fileName == null || !new File(fileName).exists())
            return;
        try
        {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(fileName));
            NodeList chips = document.getElementsByTagName("chip");
            // Only the first chip element counts, and an attribute it lacks stays unset, so the
            // getter gives null for it.
            if (chips.getLength() > 0)
            {
                Element chip = (Element) chips.item(0);
                for (String name : new String[] {"Name", "Vendor", "Family", "Series"})
                    if (chip.hasAttribute(name))
                        chipAttributes.put(name, chip.getAttribute(name));
            }
            NodeList list = document.getElementsByTagName("peripheral");
            // Every peripheral element in the document is taken, wherever it sits.
            for (int i = 0; i < list.getLength(); i++)
                peripherals.add(((Element) list.item(i)).getAttribute("name"));
        }
        catch (Exception e)
        {
            // A parse error is only printed; anything read before it stays.
            e.printStackTrace();
        }
    }

    /** "Name" (package suffix included), "Vendor", "Family" or "Series"; null when not kept. */
    public String getConfiguredChipAttributeFormPersistence(String attribute)
    {
        return chipAttributes.get(attribute);
    }

    public String[] getConfiguredPeripheralsFromPersistence()
    {
        // A new array, in the set's order.
        return peripherals.toArray(new String[peripherals.size()]);
    }

    /** Writes the configuration with the current chip into the file UserConfigFile names. */
    public void persistConfig() throws Exception
    {
        // Without a schematic, the attributes last read are written back unchanged.
        if (schematic != null)
        {
            chipAttributes.put("Name", schematic.getChips().get(0).getName());
            // Missing device beans are written as empty strings.
            chipAttributes.put("Vendor", nameOf(DeviceSession.ProjectMfrBean));
            chipAttributes.put("Family", nameOf(DeviceSession.ProjectFamilyBean));
            chipAttributes.put("Series", nameOf(DeviceSession.ProjectSeriesBean));
        }
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = document.createElement("configuration");
        document.appendChild(root);
        Element chip = document.createElement("chip");
        root.appendChild(chip);
        for (Map.Entry<String, String> attribute : chipAttributes.entrySet())
            chip.setAttribute(attribute.getKey(), attribute.getValue());
        for (String name : peripherals)
        {
            Element peripheral = document.createElement("peripheral");
            peripheral.setAttribute("name", name);
            root.appendChild(peripheral);
        }
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        // Overwrites the file; if writing throws, the state is not set to saved.
        transformer.transform(new DOMSource(document), new StreamResult(new File(UserConfigFile.getDefault().getConfigFileName())));
        UserConfigFile.getDefault().updateConfigFileState(ConfigFileStateType.saved);
    }

    private static String nameOf(DeviceBean bean)
    {
        return bean == null ? "" : bean.getName();
    }

    /** Connects the functions of the peripheral, so that they take their pins. */
    public void updatePinsStatus(String peripheralName)
    {
        // Unknown names and a missing schematic are ignored.
        Peripheral peripheral = findPeripheral(peripheralName);
        if (peripheral != null)
            for (Function function : peripheral.getFunctions())
                function.setConnected(true);
    }

    public void writeConfig(String peripheralName)
    {
        // Adding a name that is already present leaves the set as it is but still marks the file
        // modified.
        peripherals.add(peripheralName);
        markModified();
    }

    public void discardDiselectedPeripherlConf(String peripheralName)
    {
        // A deselected peripheral also stops counting as a conflict, and its functions release
        // their pins.
        peripherals.remove(peripheralName);
        conflicts.remove(peripheralName);
        Peripheral peripheral = findPeripheral(peripheralName);
        if (peripheral != null)
            for (Function function : peripheral.getFunctions())
                function.setConnected(false);
        markModified();
    }

    private void markModified()
    {
        // Changes made while initializing leave the file state alone.
        if (!initializing)
            UserConfigFile.getDefault().updateConfigFileState(ConfigFileStateType.dirty);
    }

    public void produceConflict(String peripheralName)
    {
        // The view is refreshed only when the set actually changed, so a second report of the same
        // conflict does not refresh it.
        if (conflicts.add(peripheralName))
            updateConfigView();
    }

    public void eleminateConflict(String peripheralName)
    {
        if (conflicts.remove(peripheralName))
            updateConfigView();
    }

    /** Selects exactly the peripherals named, as the start of a configuration. */
    public void initSchematicSelectedPeripherals(String[] names)
    {
        if (schematic == null)
            return;
        // Set around the loop so that writeConfig or discardDiselectedPeripherlConf, if the
        // selection notifications lead to them, do not mark the file dirty; finally clears it even
        // on an exception.
        initializing = true;
        try
        {
            // Each peripheral of the chip is set explicitly, so ones not named are deselected, and
            // names the chip lacks are ignored.
            for (Catalog catalog : schematic.getChips().get(0).getCatalogs())
                for (Peripheral peripheral : catalog.getPeripherals())
                    peripheral.setSelected(Arrays.asList(names).contains(peripheral.getName()));
        }
        finally
        {
            initializing = false;
        }
    }

    /** The selected peripherals of the chip, in catalog order. */
    public List<Peripheral> getSelectedPeripherals()
    {
        // A fresh list on each call, in catalog order and then peripheral order.
        List<Peripheral> selected = new ArrayList<Peripheral>();
        if (schematic != null)
            for (Catalog catalog : schematic.getChips().get(0).getCatalogs())
                for (Peripheral peripheral : catalog.getPeripherals())
                    if (peripheral.isSelected())
                        selected.add(peripheral);
        return selected;
    }

    private Peripheral findPeripheral(String name)
    {
        return schematic == null ? null : schematic.getChips().get(0).getIndex().getPeripheral(name);
    }

    public void updateConfigView()
    {
        // Skipped when no view is connected or open.
        ConfigurationView view = (ConfigurationView) findView(viewId);
        if (view != null)
            view.refresh(getSelectedPeripherals(), conflicts);
    }

    public void resetConfigView()
    {
        ConfigurationView view = (ConfigurationView) findView(viewId);
        if (view != null)
            view.refresh(new ArrayList<Peripheral>(), conflicts);
    }

    public void updateConfigOutlineView()
    {
        ConfigOutlineView view = (ConfigOutlineView) findView(ConfigOutlineView.ID);
        if (view != null)
            view.refresh(schematic);
    }

    public void resetOutlineView()
    {
        ConfigOutlineView view = (ConfigOutlineView) findView(ConfigOutlineView.ID);
        if (view != null)
            view.refresh(null);
    }

    private IViewPart findView(String id)
    {
        // A null id means no view is connected, and outside a running workbench there is nothing
        // to find.
        if (id == null || !PlatformUI.isWorkbenchRunning())
            return null;
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        return window == null || window.getActivePage() == null ? null : window.getActivePage().findView(id);
    }
}
