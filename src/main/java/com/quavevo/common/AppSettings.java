/*
 * Keeps one process-wide settings object, made on first request under the class lock. The screens
 * read and write its language, volumes and list of things directly through public fields.
 * loadItems fills the list from an asset file.
 */
package com.quavevo.common;

import android.content.res.AssetManager;

import com.quavevo.children.things.ImageEntry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * the settings and the list of things, shared by all screens
 */
public final class AppSettings
{
	/**
	 * the list file in the assets: one tab-separated row per thing, index then image name
	 */
	static final String ITEMS_FILE = "items.txt";

	private static AppSettings instance;

	public static AssetManager assets;

	public List<ImageEntry> items = new ArrayList<ImageEntry>();
	public String language = "en";
	/** name sound volume, 0 to 5 */
	public int nameVolume = 3;
	/** thing sound volume, 0 to 10 */
	public int soundVolume = 3;

	/**
	 * Synchronized, so two threads asking at once still share one object.
	 */
	public static synchronized AppSettings getInstance()
	{
		if (instance == null) {
			instance = new AppSettings();
		}
		return instance;
	}

	/**
	 * reads the list file and replaces the list; on a read error the list stays as it was
	 */
	public void loadItems(AssetManager assets)
	{
		// Rows go into a fresh list that replaces the old one only after the whole file is read,
		// so rows read before an error are dropped. try-with-resources closes the stream on both
		// paths.
		List<ImageEntry> loaded = new ArrayList<ImageEntry>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open(ITEMS_FILE), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// Each line, whatever it holds, becomes one ImageEntry.
				loaded.add(new ImageEntry(line));
			}
			items = loaded;
		} catch (IOException e) {e.printStackTrace();}
	}
}
