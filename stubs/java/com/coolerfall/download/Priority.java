// Part of the replacement for the HTTP download manager the app calls (com.coolerfall.download,
// not served by any registry): a request's priority. The replacement's thread pool runs requests
// in the order they are added, so it is not acted on.
package com.coolerfall.download;

public enum Priority {
    LOW,
    NORMAL,
    HIGH
}
