/*
 * Empty implementation of the ModuleManager.ModuleListener interface, which has no methods.
 */
package app.modules;

public class ModuleListenerImpl implements ModuleManager.ModuleListener {
}
