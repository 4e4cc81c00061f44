package com.bellenor.bean;

/**
 * A case or knowledge point of a course, played from its video_url; the same fields as a period's
 * resource.
 */
public class SubjectLivingBoundModel extends ResourceModel {
}
