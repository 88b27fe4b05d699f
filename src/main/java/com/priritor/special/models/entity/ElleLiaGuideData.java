package com.priritor.special.models.entity;

/**
 * The guide of an organisation's home (request 60001); its callers use the type only.
 */
public class ElleLiaGuideData {
}
