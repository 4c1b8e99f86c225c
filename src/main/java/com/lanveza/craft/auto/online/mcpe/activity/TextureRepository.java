package com.lanveza.craft.auto.online.mcpe.activity;

import com.lanveza.craft.auto.online.mcpe.pojos.TextureMCPE;

import java.util.ArrayList;
import java.util.List;

/**
 * The textures and skins the gallery offers. Their posters and pack files are served by the
 * app's content server (here the stubs/ config server on this machine).
 */
public class TextureRepository {

	/**
	 * Every poster and pack URL is built on this base.
	 */
	private static final String SERVER = "http://127.0.0.1:18089/";

	private static TextureMCPE item(String name, String key, String description, boolean premium) {
		// Key "stone" gives SERVER + "posters/stone.png" and SERVER + "packs/stone.mcpack"; the
		// pack's last segment becomes the saved file name.
		return new TextureMCPE(name, SERVER + "posters/" + key + ".png", description, premium,
				SERVER + "packs/" + key + ".mcpack");
	}

	public static List<TextureMCPE> loadTextures() {
		List<TextureMCPE> textures = new ArrayList<TextureMCPE>();
		// List order is display order. Each call builds a new list.
		textures.add(item("Stone Pack", "stone", "Smooth grey stone for every block.", false));
		textures.add(item("Ocean Shaders", "ocean", "Clear blue water and soft light.", true));
		textures.add(item("Forest Pack", "forest", "Greener leaves and grass.", false));
		return textures;
	}

	public static List<TextureMCPE> loadSkins() {
		List<TextureMCPE> skins = new ArrayList<TextureMCPE>();
		skins.add(item("Knight Skin", "knight", "Armour of an old knight.", false));
		skins.add(item("Robot Skin", "robot", "A shiny purple robot.", true));
		return skins;
	}
}
