/*
 * Holds one static, untyped LinkedList shared by all code in the process.
 */
package galtanor.h5.webview;

import java.util.LinkedList;

public abstract class SharedLists {
    public static final LinkedList items = new LinkedList();
}
