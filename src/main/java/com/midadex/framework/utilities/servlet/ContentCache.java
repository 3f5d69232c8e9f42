package com.midadex.framework.utilities.servlet;

import java.util.HashMap;

/**
 * Each servlet may need to cache information to reduce information flow and therefore, required bandwidth and CPU usage
 *
 */
public class ContentCache
{

	/**
	 * Keys shared by servlets. Any string key is accepted, and these are only the ones named here.
	 */
	public static final String PACKAGE_LIST = "package_list";
	public static final String TYPE_LIST = "type_list";
	public static final String GDV_CRUD_WRITE = "gdv_crud_write";
	public static final String GDV_CRUD_READ = "gdv_crud_read";
	public static final String GDV_MODULE_LIST = "gdv_module_list";
	public static final String VAEB_CRUD_WRITE = "vaeb_crud_write";
	public static final String VAEB_CRUD_READ = "vaeb_crud_read";
	public static final String VAEB_MODULE_LIST = "vaeb_module_list";
	public static final String PROPERTY_LIST = "property_list";
	public static final String BIT_PROCESS_LIST = "bit_process_list";
	public static final String BIT_TASK_LIST = "bit_task_list";

	public static final String META_MODEL_FIELD = "meta-model-field";
	public static final String VERTEX_FIELD = "vertex-field";

	/**
	 * Private constructor for the singleton
	 */
	private ContentCache()
	{
	}

	/**
	 * @return the instance of the singleton
	 */
	public static ContentCache getInstance()
	{
		return theInstance;
	}

	/**
	 * @param key cache key
	 * @return object from cache
	 */
	public synchronized Object getObjectFromCache(String key)
	{
		// Returns null both for an unknown key and for a key stored with a null value.
		return _cache.get(key);
	}

	/**
	 * Put an object into the cache
	 * 
	 * @param key cache key
	 * @param object to cache
	 */
	public synchronized void putObjectToCache(String key, Object object)
	{
		// A second put under the same key replaces the earlier object.
		_cache.put(key, object);
	}

	/**
	 * Clear cache
	 */
	public synchronized void clearCache()
	{
		_cache.clear();
	}

	/**
	 * Clear cache entry
	 * 
	 * @param key is the specified entry
	 */
	public synchronized void clearCache(String key)
	{
		_cache.remove(key);
	}

	/**
	 * One map is shared by every user of the singleton, so entries stay until cleared.
	 */
	private HashMap<String, Object> _cache = new HashMap<String, Object>();

	/**
	 * Created when the class is loaded, so getInstance never returns null.
	 */
	private static final ContentCache theInstance = new ContentCache();
}
