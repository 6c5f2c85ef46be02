package hn3l.com.hitchhike;

/**
 * 描述:带缓存的图片加载(Advtisement 只声明了该类型的字段, 未使用)
 */
public class ImageLoaderWithCaches {
}
