// Adapter: e2.a_2 is Glide's BaseRequestOptions under its obfuscated name.
package e2;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

public abstract class a_2<T extends a_2<T>> extends BaseRequestOptions<T> {

    /** autoClone */
    public T b() {
        return autoClone();
    }

    /** diskCacheStrategy */
    public T e(DiskCacheStrategy strategy) {
        return diskCacheStrategy(strategy);
    }

    /** circleCrop */
    public T f() {
        return circleCrop();
    }

    /** override */
    public T i(int width, int height) {
        return override(width, height);
    }

    /** signature */
    public T m(Key signature) {
        return signature(signature);
    }

    /** skipMemoryCache */
    public T n(boolean skip) {
        return skipMemoryCache(skip);
    }

    /** transform; isRequired false is optionalTransform */
    public T p(Transformation<Bitmap> transformation, boolean isRequired) {
        return isRequired ? transform(transformation) : optionalTransform(transformation);
    }
}
