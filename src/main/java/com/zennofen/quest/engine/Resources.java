package com.zennofen.quest.engine;

import com.badlogic.gdx.utils.ObjectMap;
import com.zennofen.quest.engine.managers.ResourcesManager;

/**
 * Список ресурсов уровня: имя файла и его класс
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class Resources {

	private final ObjectMap<String, Class> resources = new ObjectMap<String, Class>();

	public void putResource(String name, Class cls) {
		resources.put(name, cls);
	}

	/**
	 * Ставит каждый ресурс в очередь ResourcesManager
	 */
	public void load() {
		for (ObjectMap.Entry<String, Class> e : resources.entries()) {
			ResourcesManager.getInstance().load(e.key, e.value);
		}
	}
}
