package app.imageviewer;

/**
 * Lets a viewer item hand over a different object to load than itself.
 */
public interface DataSourceHolder {

    /**
     * 根据数据获取图片原图加载资源
     *
     * @return 返回图片原图加载的资源
     */
    Object getDataSource();
}
