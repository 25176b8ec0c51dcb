package com.eldanex.asset.services;

/**
 * Which data of the assets a retrieval loads. Only the basic data (id, name, type) exists here,
 * and that is always loaded.
 */
public class AssetDataLoadRequest {
}
