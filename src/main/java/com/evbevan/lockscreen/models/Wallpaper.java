/*
 * Plain model of one wallpapers row, without its time column; its identity is its id alone.
 */
package com.evbevan.lockscreen.models;

/**
 * A row of the wallpapers table. status 1 = downloaded, 2 = current; type "default" = built in.
 */
public class Wallpaper {

	private String id;
	private String url;
	private String thumbnails;
	private String type;
	private String path;
	private int status;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getThumbnails() { return thumbnails; }
	public void setThumbnails(String thumbnails) { this.thumbnails = thumbnails; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Wallpaper)) return false;
		String other = ((Wallpaper) o).id;
		// Rows with the same id are equal whatever their url, path or status, so indexOf and
		// contains find a wallpaper by id. Two null ids also count as equal.
		return id == null ? other == null : id.equals(other);
	}

	@Override
	public int hashCode() {
		// Consistent with equals: 0 for a null id, otherwise the hash of the id string.
		return id == null ? 0 : id.hashCode();
	}
}
