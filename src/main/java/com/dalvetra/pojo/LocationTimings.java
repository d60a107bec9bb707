package com.dalvetra.pojo;

/**
 * One entry of LocTimings; same from/to keys as CourseMenuDataTiming.
 */
public class LocationTimings extends CourseMenuDataTiming {
}
