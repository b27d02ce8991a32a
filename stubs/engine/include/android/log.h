/* Stand-in for Android's <android/log.h>, so that gobind's JNI glue builds for a desktop JVM:
 * the two priorities the glue uses, and a print that writes to stderr. */
#ifndef STUB_ANDROID_LOG_H
#define STUB_ANDROID_LOG_H

#include <stdarg.h>
#include <stdio.h>

#define ANDROID_LOG_INFO 4
#define ANDROID_LOG_FATAL 7

static inline int __android_log_print(int prio, const char *tag, const char *fmt, ...) {
	va_list ap;
	va_start(ap, fmt);
	int n = fprintf(stderr, "%s: ", tag);
	n += vfprintf(stderr, fmt, ap);
	n += fprintf(stderr, "\n");
	va_end(ap);
	return n;
}

#endif
