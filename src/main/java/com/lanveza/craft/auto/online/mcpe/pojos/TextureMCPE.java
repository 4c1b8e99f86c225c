package com.lanveza.craft.auto.online.mcpe.pojos;

/**
 * One texture pack or skin: poster and file are URLs, file being the pack the game opens.
 */
public class TextureMCPE {

    private String name;
    private String poster;
    private String description;
    private boolean premium;
    /**
     * Its last path segment names the file the download saves.
     */
    private String file;

    /**
     * Used by Gson when the JSON_TEXTURE extra is read back.
     */
    public TextureMCPE() {
    }

    public TextureMCPE(String name, String poster, String description, boolean premium, String file) {
        this.name = name;
        this.poster = poster;
        this.description = description;
        this.premium = premium;
        this.file = file;
    }

    public String getName() {
        return name;
    }

    public String getPoster() {
        return poster;
    }

    public String getDescription() {
        return description;
    }

    public boolean isPremium() {
        return premium;
    }

    public String getFile() {
        return file;
    }
}
