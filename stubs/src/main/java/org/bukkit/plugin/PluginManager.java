// Stand-in for Bukkit's PluginManager: hands each event to the registered @EventHandler methods that take it.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Map<Method, Listener> handlers = new LinkedHashMap<Method, Listener>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method m : listener.getClass().getMethods()) {
			if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes().length == 1) {
				handlers.put(m, listener);
			}
		}
	}

	/**
	 * An exception from a handler propagates out of this method, unlike Bukkit, which logs it and
	 * goes on to the next handler.
	 */
	public void callEvent(Object event) throws Exception {
		for (Map.Entry<Method, Listener> h : handlers.entrySet()) {
			if (h.getKey().getParameterTypes()[0].isInstance(event)) {
				h.getKey().invoke(h.getValue(), event);
			}
		}
	}
}
