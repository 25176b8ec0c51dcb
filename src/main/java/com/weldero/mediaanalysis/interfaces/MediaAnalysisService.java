package com.weldero.mediaanalysis.interfaces;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.weldero.mediaanalysis.MediaAnalysisQueue;

/**
 * Remote view of the media-analysis service, as looked up by name.
 */
public interface MediaAnalysisService {

   /**
    * Stores the state of a queue entry.
    */
   void updateAssetinQueue(MediaAnalysisQueue queue, SecuritySession securitySession) throws BaseTeamsException;
}
