// Stand-in for Bukkit's ConfigurationSection: values and nested sections in file order, found by dotted paths.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
	protected final Map<String, Object> map = new LinkedHashMap<String, Object>();

	// The section that holds the last key of path, made on the way when create is set, else null when missing.
	private ConfigurationSection parent(String[] keys, boolean create) {
		ConfigurationSection sec = this;
		for (int i = 0; i < keys.length - 1; i++) {
			Object o = sec.map.get(keys[i]);
			if (!(o instanceof ConfigurationSection)) {
				if (!create) {
					return null;
				}
				o = new ConfigurationSection();
				sec.map.put(keys[i], o);
			}
			sec = (ConfigurationSection) o;
		}
		return sec;
	}

	public Object get(String path) {
		String[] keys = path.split("\\.");
		ConfigurationSection sec = parent(keys, false);
		return sec == null ? null : sec.map.get(keys[keys.length - 1]);
	}

	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		ConfigurationSection sec = parent(keys, value != null);
		if (value != null) {
			sec.map.put(keys[keys.length - 1], value);
		} else if (sec != null) {
			sec.map.remove(keys[keys.length - 1]);
		}
	}

	public String getString(String path) {
		Object o = get(path);
		return o == null ? null : String.valueOf(o);
	}

	public int getInt(String path) {
		Object o = get(path);
		return o instanceof Number ? ((Number) o).intValue() : 0;
	}

	public List<String> getStringList(String path) {
		Object o = get(path);
		List<String> list = new ArrayList<String>();
		if (o instanceof List) {
			for (Object e : (List<?>) o) {
				list.add(String.valueOf(e));
			}
		}
		return list;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object o = get(path);
		return o instanceof ConfigurationSection ? (ConfigurationSection) o : null;
	}

	// Only the keys of this section: the plug-in asks for no deeper ones.
	public Set<String> getKeys(boolean deep) {
		return new LinkedHashSet<String>(map.keySet());
	}

	// A map read from YAML becomes a section, its keys text even where they look like numbers.
	protected void putAll(Map<?, ?> values) {
		for (Map.Entry<?, ?> e : values.entrySet()) {
			map.put(String.valueOf(e.getKey()), wrap(e.getValue()));
		}
	}

	private static Object wrap(Object value) {
		if (!(value instanceof Map)) {
			return value;
		}
		ConfigurationSection sec = new ConfigurationSection();
		sec.putAll((Map<?, ?>) value);
		return sec;
	}

	protected Map<String, Object> unwrap() {
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> e : map.entrySet()) {
			Object o = e.getValue();
			values.put(e.getKey(), o instanceof ConfigurationSection ? ((ConfigurationSection) o).unwrap() : o);
		}
		return values;
	}
}
