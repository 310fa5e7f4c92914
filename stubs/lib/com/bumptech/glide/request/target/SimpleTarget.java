// Stand-in for Glide's SimpleTarget (see Glide.java).
package com.bumptech.glide.request.target;

public abstract class SimpleTarget<Z> implements Target<Z> {
}
