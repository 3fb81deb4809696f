package org.cysatra.utils.resource;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Images of the bundles, made once each and kept for the life of the program.
 */
public class ImageFactory
{
    private static final Map<String, Image> images = new HashMap<String, Image>();

    /**
     * The image at path in the bundle pluginId, or null when it has none.
     */
    public static Image getImage(String pluginId, String path)
    {
        String key = pluginId + "/" + path;
        Image image = images.get(key);
        // An image disposed elsewhere is made again instead of being handed out dead.
        if (image == null || image.isDisposed())
        {
            ImageDescriptor descriptor = AbstractUIPlugin.imageDescriptorFromPlugin(pluginId, path);
            // With false, a failed creation yields null rather than the missing-image placeholder.
            image = descriptor == null ? null : descriptor.createImage(false);
            // A null is stored too, so a missing image is looked up again on every call.
            images.put(key, image);
        }
        return image;
    }
}
