package com.rennemex.util;

/*synthetic*/ class CircularArrayList$1
{
}
