package data.local.db;

/**
 * One stored row: a folder or a document. A folder keeps its children as JSON; a document keeps
 * its image paths as JSON. Nested nodes, which have no row of their own, are matched by fileId.
 */
public class FolderItem {
    private int id;
    private String name;
    private Boolean folder;
    private long createTime;
    private int type;
    private String typeName;
    private String children;
    private String imagesJson;
    private Long fileId;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Boolean isFolder() { return folder; }
    public void setFolder(Boolean folder) { this.folder = folder; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getTypeName() { return typeName; }
    public void setTypeName(String typeName) { this.typeName = typeName; }
    public String getChildren() { return children; }
    public void setChildren(String children) { this.children = children; }
    public String getImagesJson() { return imagesJson; }
    public void setImagesJson(String imagesJson) { this.imagesJson = imagesJson; }
    public Long getFileId() { return fileId; }
    public void setFileId(Long fileId) { this.fileId = fileId; }
}
