package com.rennemex.util;

/*synthetic*/ class ImageLoader$1
{
}
